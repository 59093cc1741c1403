/*
 * Converts a list of strings to one column value by joining the items with commas, and back by
 * splitting on commas; a null or empty column reads as a new empty ArrayList.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores GroupDao.members as one comma separated column. An empty column reads back as an empty,
 * changeable list.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        List<String> list = new ArrayList<>();
        if (databaseValue != null && !databaseValue.isEmpty()) {
            // String.split drops trailing empty items, so "a,b," reads back as [a, b], while
            // "a,,b" keeps an empty middle item.
            list.addAll(Arrays.asList(databaseValue.split(",")));
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        StringBuilder sb = new StringBuilder();
        for (String s : entityProperty) {
            // A comma goes only between items, so [x, y] gives "x,y" and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
