// Stand-in for Zoho SalesIQ (Mobilisten) ArticlesActivity (SDK not served): the knowledge-base article screen.
package com.zoho.livechat.android.ui.activities

import androidx.appcompat.app.AppCompatActivity

class ArticlesActivity : AppCompatActivity()
