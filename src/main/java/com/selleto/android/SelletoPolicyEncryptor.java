package com.selleto.android;

/**
 * How policy data is encrypted. NONE leaves it as it is.
 */
public enum SelletoPolicyEncryptor {
    NONE
}
