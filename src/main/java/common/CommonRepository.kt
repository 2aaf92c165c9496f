package common

/**
 * Chat settings shared by all conversations. The chat server that fills them is not reachable
 * here, so it holds nothing yet.
 */
class CommonRepository
