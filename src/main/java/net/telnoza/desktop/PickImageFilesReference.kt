package net.telnoza.desktop

/** Image picker handed to the composer as a reference to [pickImageFiles]. */
internal val pickImages: (String) -> List<PickedFile> = ::pickImageFiles
