package messagesdomain

/** Follows file transfer progress; the chat screen reads it from the repository directly. */
class GetMessageDataTransferProgressUseCase
