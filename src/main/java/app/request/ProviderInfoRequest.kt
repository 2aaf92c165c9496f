package app.request

/** The chat's start-up provider's info, as JSON, for the common repository to keep. */
class ProviderInfoRequest(val providerInfo: String)
