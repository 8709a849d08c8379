/*
 * Walks the network interfaces in the order the platform lists them and returns the first IPv4
 * address that is not loopback.
 */
package com.ralsato.transport.util.network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机 IP 地址（取自本机网卡，不访问外部地址）
 */
public class IPUtil {

    /**
     * 第一个非回环的 IPv4 地址，没有时返回 ""
     */
    public static String GetNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4; IPv6 addresses have 16 bytes and are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // An enumeration failure is logged and falls through to the "" result.
            e.printStackTrace();
        }
        return "";
    }
}
