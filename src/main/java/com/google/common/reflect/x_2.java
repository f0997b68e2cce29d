package com.google.common.reflect;

/** IncludedLayouts under the name that some bindings use. */
public class x_2 extends IncludedLayouts {
    public x_2(int bindingCount) {
        super(bindingCount);
    }

    public void p(int index, String[] layouts, int[] indexes, int[] layoutIds) {
        setIncludes(index, layouts, indexes, layoutIds);
    }
}
