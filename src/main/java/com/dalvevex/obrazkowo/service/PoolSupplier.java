package com.dalvevex.obrazkowo.service;

import com.dalvevex.obrazkowo.model.CurrentState;

import java.util.function.Supplier;

// Shared supplier whose product is selected by kind. (The jsoup pool roles of kinds 1 and up are
// in PoolSupplierRoles, out of the build.)
public final class PoolSupplier implements Supplier {
    public final int kind;

    public PoolSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new CurrentState();
            default:
                return null;
        }
    }
}
