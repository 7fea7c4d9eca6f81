/*
 * Points supportNewPicker at pickImageFiles through the same function type as supportDialogPicker.
 */
package net.telnoza.desktop

internal val supportNewPicker: (String) -> List<PickedFile> = ::pickImageFiles
