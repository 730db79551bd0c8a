/*
 * Builds the okhttp Dns used for host-name resolution: in IPv4-only mode it keeps only the IPv4
 * addresses from the system resolver, and in every other mode it returns the system resolver
 * unchanged.
 */
package com.minotor.mmzlibrary.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * Name look-up for the library's HTTP client.
 */
public class HttpDns {
    public static final String MODE_IPV4_ONLY = "ipv4only";

    /** For "ipv4only", the system's answer without its IPv6 addresses; otherwise the system's answer. */
    public static Dns create(String mode) {
        // Calling equals on the constant lets a null mode fall through to the system resolver
        // without throwing.
        if (!MODE_IPV4_ONLY.equals(mode)) {
            return Dns.SYSTEM;
        }
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                List<InetAddress> v4 = new ArrayList<>();
                for (InetAddress address : Dns.SYSTEM.lookup(hostname)) {
                    if (address instanceof Inet4Address) {
                        v4.add(address);
                    }
                }
                // A host that has only IPv6 addresses fails like an unresolved name instead of
                // returning an empty list.
                if (v4.isEmpty()) {
                    throw new UnknownHostException("no IPv4 address for " + hostname);
                }
                return v4;
            }
        };
    }
}
