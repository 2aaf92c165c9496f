// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: the launcher's config value.
package app.task

interface LauncherTouchListener
