/*
 * Reports the device's local IPv4 address and a MAC address as strings, keeping no state between
 * calls. getLocalIpAddress asks ConnectivityManager whether the active network uses Wi-Fi or
 * Ethernet. For Wi-Fi it formats the WifiManager's integer address. For Ethernet it scans the
 * network interfaces for a non-loopback IPv4 address. getMacAddress takes the first non-loopback
 * address without a colon, formats its interface's hardware address as hex pairs, and falls back
 * to reading eth0's address from sysfs when that yields nothing.
 */
package com.pelrotro.systemapi

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Locale

object NetworkAddresses {
    private fun intToIp(ip: Int): String {
        return ((ip and 0xFF).toString() + "."
                + (ip shr 8 and 0xFF) + "."
                + (ip shr 16 and 0xFF) + "."
                + (ip shr 24 and 0xFF))
    }

    private fun readEth0Mac(): String? {
        var mac: String? = null
        try {
            val content = readFile("/sys/class/net/eth0/address")
            if (content != null) {
                // Keeps 17 characters, the length of six hex pairs joined by five colons, which
                // drops the trailing newline; the file must hold at least 17 characters.
                mac = content.uppercase(Locale.getDefault()).substring(0, 17)
            }
        } catch (e: IOException) {
            // A missing or unreadable file ends here, so the method returns null.
            e.printStackTrace()
        }
        return mac
    }

    @JvmStatic
    fun getLocalIpAddress(context: Context): String {
        //get wifi manager
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // get connectivity manager and get status
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Wi-Fi is tested before Ethernet, so a network with both transports reports the Wi-Fi
        // address; with neither, the fixed text "0:0:0:0" is returned, and the Ethernet branch can
        // return "".
        return if (isWifiConnected(connectivityManager)) {
            //is wifi connected
            intToIp(wifiManager.connectionInfo.ipAddress)
        } else if (isEthernetConnected(connectivityManager)) {
            //is ethernet connected
            findIpv4Address()
        } else {
            "0:0:0:0"
        }
    }

    /**
     * IPv4 is recognised here by the absence of a colon in the address text rather than by type,
     * and any failure is swallowed.
     */
    private fun findLocalInetAddress(): InetAddress? {
        var inetAddress: InetAddress? = null
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val enumIpAddress = networkInterface.inetAddresses
                while (enumIpAddress.hasMoreElements()) {
                    inetAddress = enumIpAddress.nextElement()
                    // The first non-loopback IPv4 address is the result; without one it is null.
                    if (!inetAddress.isLoopbackAddress &&
                        !inetAddress.hostAddress.contains(":")
                    ) {
                        return inetAddress
                    }
                    // Cleared so that a rejected address is not returned once the loops end.
                    inetAddress = null
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } catch (t: Throwable) {
            // other failures return the address found so far
        }
        return inetAddress
    }

    /**
     * Walks interfaces in enumeration order and returns the first non-loopback Inet4Address, or ""
     * if there is none; exceptions are not caught here.
     */
    private fun findIpv4Address(): String {
        val en = NetworkInterface.getNetworkInterfaces()
        while (en.hasMoreElements()) {
            val networkInterface = en.nextElement()
            for (enumIpAddr in networkInterface.inetAddresses.asSequence()) {
                if (!enumIpAddr.isLoopbackAddress && enumIpAddr is Inet4Address) {
                    return enumIpAddr.getHostAddress()
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun getMacAddress(): String {
        var mac = ""
        try {
            val inetAddress = findLocalInetAddress()
            if (inetAddress != null) {
                val networkInterface =
                    NetworkInterface.getByInetAddress(inetAddress)
                // An interface without a hardware address gives null here, and the resulting
                // exception is caught below, which leads to the eth0 fallback.
                val macByte = networkInterface.hardwareAddress
                val sb = StringBuilder()
                // Each byte is masked to 0..255 and padded to two digits, so byte -86 becomes
                // "aa", then "AA"; six bytes give 17 characters.
                for (current in macByte.indices) {
                    if (current != 0) {
                        sb.append(':')
                    }
                    val hex = Integer.toHexString(macByte[current].toInt() and 0xFF)
                    sb.append(if (hex.length == 1) "0$hex" else hex)
                }
                mac = sb.toString().uppercase()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } catch (t: Throwable) {
            // other failures fall back to the eth0 address below
        }

        // An interface-derived address ends up lower case, while the eth0 fallback keeps the upper
        // case from readEth0Mac; "" means both sources failed.
        mac = if (mac.isEmpty()) {
            readEth0Mac() ?: ""
        } else {
            mac.lowercase()
        }
        return mac
    }

    /**
     * determine is Ethernet connected
     *
     * @param connectivityManager connectivityManager
     * @return is Ethernet connected
     */
    private fun isEthernetConnected(connectivityManager: ConnectivityManager): Boolean {
        // From API 23 the active network's capabilities decide, without a connected check; older
        // versions need a connected NetworkInfo of Ethernet type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network)
            return networkCapabilities != null &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            val networkInfo =
                connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected &&
                networkInfo.type == ConnectivityManager.TYPE_ETHERNET
        }
    }

    /**
     * determine is Wi-Fi connected
     *
     * @param connectivityManager connectivityManager
     * @return is Wi-Fi connected
     */
    private fun isWifiConnected(connectivityManager: ConnectivityManager): Boolean {
        // Same version split as isEthernetConnected, testing the Wi-Fi transport or type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network)
            return networkCapabilities != null &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            val networkInfo =
                connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected &&
                networkInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }

    /**
     * Returns the whole file as text, read 1024 characters at a time; it never returns null, and a
     * missing file raises FileNotFoundException.
     */
    @Throws(IOException::class)
    fun readFile(fileName: String?): String? {
        val sb = StringBuffer(1000)
        val fr = BufferedReader(FileReader(fileName))
        val buf = CharArray(1024)
        var numRead: Int
        while (fr.read(buf).also { numRead = it } != -1) {
            sb.append(String(buf, 0, numRead))
        }
        fr.close()
        return sb.toString()
    }
}
