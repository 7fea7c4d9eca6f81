/*
 * Holds pickImageFiles as a function value, typed (String) -> List<PickedFile>, for
 * supportDialogPicker.
 */
package net.telnoza.desktop

internal val supportDialogPicker: (String) -> List<PickedFile> = ::pickImageFiles
