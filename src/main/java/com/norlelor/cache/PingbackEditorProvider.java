/*
 * Each getEditor call returns a fresh editor with its own map, so values never leak between
 * editors. attach skips null and returns the same editor, which lets calls be chained. apply
 * builds the parameter map and posts it through the PingBack singleton.
 */
package com.norlelor.cache;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The editors of pingback values: an editor collects the values attached to it and, on apply,
 * sends them as one pingback with its level as the event type "t".
 */
public class PingbackEditorProvider implements EditorProvider {
	@Override
	public CacheEditor getEditor(final int level) {
		return new CacheEditor() {
			// A LinkedHashMap keeps attach order; attaching a key again replaces its value but
			// keeps its first position.
			private final Map<String, String> values = new LinkedHashMap<String, String>();

			@Override
			public CacheEditor attach(CacheValue v) {
				if (v != null) {
					values.put(v.getKey(), v.getValue());
				}
				return this;
			}

			@Override
			public void apply() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				// "t" goes in before the attached values, so a value attached under "t" replaces
				// the level.
				params.put("t", String.valueOf(level));
				params.putAll(values);
				// Nothing clears the values, so a second apply posts the same values again.
				PingBack.getInstance().postPingBackToLongYuan(params);
			}
		};
	}
}
