// Stand-in for Curios' ICurio: a stack's curio behaviour.
package top.theillusivec4.curios.api.type.capability;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurio { boolean canEquip(SlotContext context); }
