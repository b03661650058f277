/*
 * Holds a single image URL string for a deal, with no logic.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

public class DealImage {
    public String imageUrl;
}
