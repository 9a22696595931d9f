// Stand-in for App Center's com.microsoft.appcenter.crashes.Crashes. Only its class is named, as a
// service handed to the App Center start (c.d.a.b_2.v); it reports nothing.
package com.microsoft.appcenter.crashes;

public class Crashes {
}
