// Stand-in for blaze3d's FogShape: the shape of the fog around the camera.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
