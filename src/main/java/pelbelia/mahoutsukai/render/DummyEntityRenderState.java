package pelbelia.mahoutsukai.render;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * The render state of entities whose renderers draw from the entity itself and keep nothing of
 * their own.
 */
public class DummyEntityRenderState extends EntityRenderState {
}
