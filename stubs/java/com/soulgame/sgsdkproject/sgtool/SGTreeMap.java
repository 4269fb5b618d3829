// Stand-in for the channel SDK's class com.soulgame.sgsdkproject.sgtool.SGTreeMap.
package com.soulgame.sgsdkproject.sgtool;

import java.util.TreeMap;

public class SGTreeMap<K, V> extends TreeMap<K, V> {
}
