package me;

import java.io.Serializable;

/**
 * One banner of the home feed's banner and icon data, as the server sends it. Nothing reads its
 * fields yet; the icons next to it are IconItems.
 */
public class BannerItem implements Serializable {
}
