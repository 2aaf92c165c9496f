/*
 * Turns a message-type string into a Message.MessageInputType by comparing it, in order, with the
 * stringValue of each listed entry, so the first entry whose stringValue equals the input wins.
 * Any string that matches none of them, including one that differs only in letter case, comes back
 * as Text instead of causing an error.
 */
package com.zoho.livechat.android.modules.messages.domain.entities

/**
 * Never throws and never returns null, because the result is always one of the listed types or the
 * Text fallback. As a result, callers cannot tell an unrecognised type from a real text message.
 */
internal fun parseMessageType(value: String): Message.MessageInputType {
    // The branch conditions are not constants, so Kotlin tests them from top to bottom with
    // equals. If two entries ever shared a stringValue, only the earlier branch could match.
    return when (value) {
        Message.MessageInputType.Question.stringValue -> Message.MessageInputType.Question
        Message.MessageInputType.Text.stringValue -> Message.MessageInputType.Text
        Message.MessageInputType.Image.stringValue -> Message.MessageInputType.Image
        Message.MessageInputType.Audio.stringValue -> Message.MessageInputType.Audio
        Message.MessageInputType.Video.stringValue -> Message.MessageInputType.Video
        Message.MessageInputType.File.stringValue -> Message.MessageInputType.File
        // InfoMessage, Feedback and RequestLog each resolve only through their own stringValue,
        // with no alias.
        Message.MessageInputType.InfoMessage.stringValue -> Message.MessageInputType.InfoMessage
        Message.MessageInputType.Feedback.stringValue -> Message.MessageInputType.Feedback
        Message.MessageInputType.RequestLog.stringValue -> Message.MessageInputType.RequestLog
        Message.MessageInputType.InlineForm.stringValue -> Message.MessageInputType.InlineForm
        Message.MessageInputType.Article.stringValue -> Message.MessageInputType.Article
        // The widget types follow, each matched by its own stringValue alone; for example, an
        // input equal to WidgetSlider.stringValue returns WidgetSlider.
        Message.MessageInputType.WidgetSingleSelection.stringValue -> Message.MessageInputType.WidgetSingleSelection
        Message.MessageInputType.WidgetHappinessRating.stringValue -> Message.MessageInputType.WidgetHappinessRating
        Message.MessageInputType.WidgetLikeRating.stringValue -> Message.MessageInputType.WidgetLikeRating
        Message.MessageInputType.WidgetMultiSelect.stringValue -> Message.MessageInputType.WidgetMultiSelect
        Message.MessageInputType.WidgetCalendar.stringValue -> Message.MessageInputType.WidgetCalendar
        Message.MessageInputType.WidgetStarRating.stringValue -> Message.MessageInputType.WidgetStarRating
        Message.MessageInputType.WidgetRangeCalendar.stringValue -> Message.MessageInputType.WidgetRangeCalendar
        Message.MessageInputType.WidgetTimeslots.stringValue -> Message.MessageInputType.WidgetTimeslots
        Message.MessageInputType.WidgetDateTimeslots.stringValue -> Message.MessageInputType.WidgetDateTimeslots
        Message.MessageInputType.WidgetLocation.stringValue -> Message.MessageInputType.WidgetLocation
        Message.MessageInputType.WidgetSlider.stringValue -> Message.MessageInputType.WidgetSlider
        Message.MessageInputType.WidgetRangeSlider.stringValue -> Message.MessageInputType.WidgetRangeSlider
        // Two spellings lead here, the entry's own stringValue and the literal "visitor_name", so
        // either one yields WidgetInputName.
        Message.MessageInputType.WidgetInputName.stringValue, "visitor_name" -> Message.MessageInputType.WidgetInputName
        Message.MessageInputType.WidgetInputEmail.stringValue -> Message.MessageInputType.WidgetInputEmail
        Message.MessageInputType.WidgetInputTelephone.stringValue -> Message.MessageInputType.WidgetInputTelephone
        Message.MessageInputType.WidgetInputUrl.stringValue -> Message.MessageInputType.WidgetInputUrl
        Message.MessageInputType.WidgetInputDropdown.stringValue -> Message.MessageInputType.WidgetInputDropdown
        Message.MessageInputType.WidgetInputPassword.stringValue -> Message.MessageInputType.WidgetInputPassword
        Message.MessageInputType.WidgetImage.stringValue -> Message.MessageInputType.WidgetImage
        Message.MessageInputType.WidgetLinks.stringValue -> Message.MessageInputType.WidgetLinks
        Message.MessageInputType.WidgetArticles.stringValue -> Message.MessageInputType.WidgetArticles
        Message.MessageInputType.WidgetSingleProduct.stringValue -> Message.MessageInputType.WidgetSingleProduct
        Message.MessageInputType.WidgetMultipleProduct.stringValue -> Message.MessageInputType.WidgetMultipleProduct
        Message.MessageInputType.WidgetSuggestions.stringValue -> Message.MessageInputType.WidgetSuggestions
        Message.MessageInputType.WidgetVideo.stringValue -> Message.MessageInputType.WidgetVideo
        // ReopenQuestion sits among the widget branches, but it is matched the same way as the
        // others, by exact equality with its stringValue.
        Message.MessageInputType.ReopenQuestion.stringValue -> Message.MessageInputType.ReopenQuestion
        // This is the last explicit branch, so a MessageInputType added without its own branch
        // here falls through to the else and is parsed as Text.
        Message.MessageInputType.WidgetFileUpload.stringValue -> Message.MessageInputType.WidgetFileUpload
        else -> Message.MessageInputType.Text
    }
}
