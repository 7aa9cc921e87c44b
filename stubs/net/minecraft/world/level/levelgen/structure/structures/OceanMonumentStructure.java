// Stand-in for Minecraft's OceanMonumentStructure: the type OceanMonumentStructureMixin targets.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.Structure;

public class OceanMonumentStructure extends Structure {
}
