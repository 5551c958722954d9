// Stand-in for DataFixerUpper's Codec: encodes to and decodes from Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Long> LONG = of(JsonPrimitive::new, JsonElement::getAsLong);

	JsonElement encode(A value);

	/**
	 * Bad input throws here, while DataFixerUpper's Codec reports decode failures in a DataResult.
	 */
	A decode(JsonElement json);

	static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
		return new Codec<>() {
			public JsonElement encode(A value) { return encoder.apply(value); }
			public A decode(JsonElement json) { return decoder.apply(json); }
		};
	}

	static <A> Codec<List<A>> list(Codec<A> codec) {
		return of(values -> {
			JsonArray array = new JsonArray();
			values.forEach(value -> array.add(codec.encode(value)));
			return array;
		}, json -> {
			List<A> values = new ArrayList<>();
			json.getAsJsonArray().forEach(element -> values.add(codec.decode(element)));
			return values;
		});
	}

	default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
		return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
	}

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this);
	}
}
