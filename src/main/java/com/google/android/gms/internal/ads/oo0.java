/*
 * Dialog button listener that answers a pending JavaScript prompt by confirming it with the
 * EditText's text. The which argument is ignored, so any button confirms.
 */
package com.google.android.gms.internal.ads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class oo0 implements DialogInterface.OnClickListener {

   final JsPromptResult t;

   final EditText F0;

   oo0(JsPromptResult result, EditText text) {
      this.t = result;
      this.F0 = text;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The text is read at click time, so edits made before the click are included.
      this.t.confirm(this.F0.getText().toString());
   }
}
