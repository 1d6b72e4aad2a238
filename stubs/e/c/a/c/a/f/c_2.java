// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.MultiItemEntity
// (R8 name e.c.a.c.a.f.c_2).
package e.c.a.c.a.f;

public interface c_2 {

    /** getItemType() */
    int a();
}
