package com.dalrira.serversdk.custom;

/**
 * CA certificates (PEM text) and their names that the REST client trusts; with none it uses the
 * platform's trust store.
 */
public class Config {
    public static final String[] CA_CERTS = {};
    public static final String[] CA_NAMES = {};
}
