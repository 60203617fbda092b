package com.qualedex.application.ui;

public interface K3Scheme {
    /**
     * This constant holds a full product link with a fixed id, not just a prefix.
     */
    String QR_CODE_PREFIX_PC_SESSION = "k3app://product/?id=2484710";
}
