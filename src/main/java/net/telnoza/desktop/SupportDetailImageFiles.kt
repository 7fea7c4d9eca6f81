package net.telnoza.desktop

// Image chooser handed to the detail screen's attach picker; delegates to pickImageFiles.
internal object SupportDetailImageFiles : (String) -> List<PickedFile> {
    /**
     * Same delegation as AttachPickerImageFiles; the filter string goes through untouched.
     */
    override fun invoke(filter: String): List<PickedFile> = pickImageFiles(filter)
}
