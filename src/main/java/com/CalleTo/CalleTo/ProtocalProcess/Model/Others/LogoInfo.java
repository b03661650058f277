package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import app.ad.model.MediaItem;

/**
 * One splash screen as SetUtils stores it: the same item the splash API hands out (MediaItem).
 */
public class LogoInfo extends MediaItem {
}
