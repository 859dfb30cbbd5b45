// Stand-in for the unserved Amazon Publisher Services (APS) SDK: only the members this app calls.
package com.amazon.device.ads;

public class DTBAdResponse {
}
