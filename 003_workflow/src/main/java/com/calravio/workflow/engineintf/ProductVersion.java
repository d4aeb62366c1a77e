package com.calravio.workflow.engineintf;

/**
 * This interface provides the product and version information for a remote server client and each
 * of its product extensions.
 * 
 */
public interface ProductVersion {

    /**
     * 
     * Use this property to access the product name.
     * 
     * @return The product name
     */
    public String getProduct();

    /**
     * 
     * Use this property to access the version number.
     * 
     * @return The version number
     */
    public String getVersion();

    /**
     * 
     * Use this property to access the build number.
     * 
     * @return The build number
     * 
     */
    public String getBuild();
}
