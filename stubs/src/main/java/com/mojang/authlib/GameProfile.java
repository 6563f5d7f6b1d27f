// Stand-in for authlib's GameProfile: not the library's class; only what this mod uses.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
