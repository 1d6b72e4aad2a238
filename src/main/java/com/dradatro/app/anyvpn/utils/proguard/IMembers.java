package com.dradatro.app.anyvpn.utils.proguard;

// Marker: the fields of an implementing class are kept by name (they are read and written as JSON).
public interface IMembers {
}
