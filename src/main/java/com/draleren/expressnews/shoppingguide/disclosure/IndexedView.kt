/*
 * Holds a View paired with a fixed integer index.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.view.View

class IndexedView(val index: Int, val view: View)
