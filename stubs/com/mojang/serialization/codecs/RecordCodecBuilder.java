// Stand-in for DataFixerUpper's RecordCodecBuilder: codecs for records of two or three fields, as JSON objects.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	private JsonObject write(JsonObject json, O value) {
		json.add(field.name(), field.codec().encode(getter.apply(value)));
		return json;
	}

	private F read(JsonElement json) {
		// A missing field hands null to the field codec here; DataFixerUpper's RecordCodecBuilder
		// returns an error result instead.
		return field.codec().decode(json.getAsJsonObject().get(field.name()));
	}

	public interface Function3<A, B, C, R> {
		R apply(A a, B b, C c);
	}

	public static final class Instance<O> {
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new P2<>(a, b);
		}

		public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
			return new P3<>(a, b, c);
		}
	}

	public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
		public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
			return Codec.of(value -> b.write(a.write(new JsonObject(), value), value),
					json -> constructor.apply(a.read(json), b.read(json)));
		}
	}

	public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
		public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
			return Codec.of(value -> c.write(b.write(a.write(new JsonObject(), value), value), value),
					json -> constructor.apply(a.read(json), b.read(json), c.read(json)));
		}
	}
}
