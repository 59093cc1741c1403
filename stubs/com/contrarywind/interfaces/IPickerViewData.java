// Stand-in for PickerView's IPickerViewData: the text a picker shows for an item (else its toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
