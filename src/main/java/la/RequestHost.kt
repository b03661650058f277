package la

import android.content.Context
import loading.Loading
import loading.LoadingDialog

/** A request's loading surface held by its screen: the screen's progress dialog while the request runs. */
class RequestHost(context: Context) : Loading by LoadingDialog(context)
