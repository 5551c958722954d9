// Stand-in for Minecraft's Identifier: a namespace and a path, written as namespace:path.
package net.minecraft.resources;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public record Identifier(String namespace, String path) {
	public static final Codec<Identifier> CODEC = Codec.of(id -> new JsonPrimitive(id.toString()), json -> {
		// Text without a colon throws here; Minecraft assumes namespace minecraft.
		String[] parts = json.getAsString().split(":", 2);
		return new Identifier(parts[0], parts[1]);
	});

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
