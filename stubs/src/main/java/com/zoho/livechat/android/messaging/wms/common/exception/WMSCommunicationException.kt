// Stand-in for Zoho SalesIQ's WMSCommunicationException (Mobilisten is not served): the error the
// WMS socket layer throws for a bad url or a failed connection set-up.
package com.zoho.livechat.android.messaging.wms.common.exception

class WMSCommunicationException(message: String?) : Exception(message)
