package net.telnoza.desktop

// Image chooser handed to the attach picker; delegates to pickImageFiles.
internal object AttachPickerImageFiles : (String) -> List<PickedFile> {
    /**
     * Passes the filter through and returns pickImageFiles' list unchanged.
     */
    override fun invoke(filter: String): List<PickedFile> = pickImageFiles(filter)
}
