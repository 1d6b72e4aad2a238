package app.mvp;

import e.h.a.a.d_2;

public interface BaseView extends d_2 {
}
