// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpView (R8 name e.h.a.a.d_2).
package e.h.a.a;

public interface d_2 {
}
