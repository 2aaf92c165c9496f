package config

/**
 * The chat screen's switches (end chat, queue position) are keys of the same stored configuration
 * as the other chat settings, so one enum serves both names.
 */
typealias ChatComponent = ChatConfigKey
