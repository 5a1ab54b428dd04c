/*
 * Stand-in for the ad library's ad request (an ad service is not rebuilt here).
 */
package com.google.ads;

public class AdRequest {
}
