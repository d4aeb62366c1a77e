/*
 * Holds a product name, version and build string given once to the package-private constructor and
 * returns each unchanged through the ProductVersion getters; no code here changes them afterwards.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.ProductVersion;

/**
 * Container object for version and build information.
 */
class ProductVersionImpl implements ProductVersion {
    private String product;
    private String version;
    private String build;

    /**
     * Values are stored as passed, so a null argument comes back as null from its getter.
     */
    ProductVersionImpl(String product, String version, String build) {
        this.product = product;
        this.version = version;
        this.build = build;
    }

    /**
     * @see com.calravio.workflow.engineintf.ProductVersion#getProduct()
     */
    public String getProduct() {
        return product;
    }

    /**
     * @see com.calravio.workflow.engineintf.ProductVersion#getVersion()
     */
    public String getVersion() {
        return version;
    }

    /**
     * @see com.calravio.workflow.engineintf.ProductVersion#getBuild()
     */
    public String getBuild() {
        return build;
    }
}
