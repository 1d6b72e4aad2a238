// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.IExpandable
// (R8 name e.c.a.c.a.f.b_2); the app uses it as a type only.
package e.c.a.c.a.f;

public interface b_2<T> {
}
