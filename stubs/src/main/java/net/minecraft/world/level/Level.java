// Stand-in for Minecraft's Level: not the game's class; only what this mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Keeps its entities by id, its block states by position (heights -64 to 319), its block entities
 * in chunks, and ticks them.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, Runnable> blockEntityTickers = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    /** What addParticle and playLocalSound were given: the stand-in shows and plays nothing. */
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    public record Particle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }

    public record Sound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.clientSide = clientSide;
        this.dimension = dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Always accepts and returns true, with no join event; the game's server level may refuse an
     * entity.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        return true;
    }

    /** The integrated server running this level (null on the client). */
    public MinecraftServer getServer() {
        return null;
    }

    /** Whether entity may change the block at pos (no spawn protection or world border here). */
    public boolean mayInteract(Entity entity, BlockPos pos) {
        return true;
    }

    /** Unset positions hold air. */
    public BlockState getBlockState(BlockPos pos) {
        return blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Replaces the block; the old block entity goes, and an entity block gets its new one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos) == state) {
            return false;
        }
        removeBlockEntity(pos);
        if (state.isAir()) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos.immutable(), state);
        }
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity blockEntity = block.newBlockEntity(pos.immutable(), state);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Tells the clients the block at pos changed (the server level does; here nothing listens). */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Whether the chunk is loaded: here, whether the level has reached into it yet. */
    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(new ChunkPos(x, z));
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), p -> new LevelChunk(this, p));
    }

    public LevelChunk getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return getChunk(pos).getBlockEntity(pos);
    }

    /** Puts the block entity at its position, and starts its block's ticker if it has one. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        removeBlockEntity(pos);
        blockEntity.setLevel(this);
        getChunk(pos).setBlockEntity(blockEntity);
        BlockState state = getBlockState(pos);
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, castType(blockEntity.getType()));
            if (ticker != null) {
                blockEntityTickers.put(pos, () -> ticker.tick(this, pos, state, blockEntity));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static BlockEntityType<BlockEntity> castType(BlockEntityType<?> type) {
        return (BlockEntityType<BlockEntity>) type;
    }

    public void removeBlockEntity(BlockPos pos) {
        getChunk(pos).removeBlockEntity(pos);
        blockEntityTickers.remove(pos);
    }

    /**
     * Fixed for every dimension here; the game takes the height range from the dimension type.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    /** The entities of the tested kind whose boxes meet the box and pass the predicate. */
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            T t = test.tryCast(e);
            if (t != null && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(t)) {
                found.add(t);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return getEntities(e -> type.isInstance(e) ? type.cast(e) : null, box, predicate);
    }

    /** The entities but except whose boxes meet the box and pass the predicate. */
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return getEntities(e -> e, box, e -> e != except && predicate.test(e));
    }

    /**
     * Always empty here; the game's level gives the loaded registries.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(new Particle(options, x, y, z, xd, yd, zd));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new Sound(x, y, z, sound, source, volume, pitch));
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) {
            if (p.getUUID().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** One game tick: every entity ticks once, removed entities leave the level. */
    public void tick() {
        gameTime++;
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) {
                entities.remove(e.getId());
                continue;
            }
            e.setOldPosAndRot();
            e.tickCount++;
            // Only Pre is posted here, and cancelling it does not skip the tick; NeoForge then
            // skips the tick, and posts Post after a tick.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e));
            e.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
        for (Map.Entry<BlockPos, Runnable> ticker : List.copyOf(blockEntityTickers.entrySet())) {
            if (blockEntityTickers.get(ticker.getKey()) == ticker.getValue()) {
                ticker.getValue().run();
            }
        }
    }

    /** An entity's status (hurt, death...) for the clients that show it; the stand-in shows nothing. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    /** A sound at a place, for all players near but the one given; recorded as played. */
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(x, y, z, sound, source, volume, pitch));
    }
}
