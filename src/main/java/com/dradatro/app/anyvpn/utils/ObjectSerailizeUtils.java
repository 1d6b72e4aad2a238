package com.dradatro.app.anyvpn.utils;

import java.io.Serializable;

public class ObjectSerailizeUtils {

    // An object written encrypted: its JSON, encrypted, and the name of its class.
    public static class ObjectInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private byte[] info;
        private String cls;

        public ObjectInfo() {
        }

        public byte[] getInfo() {
            return info;
        }

        public void setInfo(byte[] info) {
            this.info = info;
        }

        public String getCls() {
            return cls;
        }

        public void setCls(String cls) {
            this.cls = cls;
        }
    }
}
