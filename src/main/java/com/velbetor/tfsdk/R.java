package com.velbetor.tfsdk;

public final class R {
    private R() {
    }
}
