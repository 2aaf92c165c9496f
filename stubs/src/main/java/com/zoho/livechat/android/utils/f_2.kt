// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated work queue of the recorder's thread pool (not served).
package com.zoho.livechat.android.utils

import java.util.concurrent.LinkedBlockingQueue

/** An unbounded queue for the recorder's ThreadPoolExecutor. */
class f_2 : LinkedBlockingQueue<Runnable>()
