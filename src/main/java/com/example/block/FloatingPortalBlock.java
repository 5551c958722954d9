/*
 * Defines a thin, non-colliding portal block that teleports entities between the floating islands
 * dimension and the Overworld. X and Z are multiplied by 10 or 0.1 on each trip, and Y is kept.
 * Each trip finds the source portal's bottom-left block and asks PortalLinkingStorage for a stored
 * destination. If none is stored, it searches around the scaled target for an existing portal, or
 * builds a 2-wide, 3-tall portal in a stone frame, and records a link from the source. The AXIS
 * value sets both the block's shape and the horizontal direction used to search and build frames.
 * A portal block turns to air when a frame-side neighbour is neither stone nor portal.
 */
package com.example.block;

import com.example.FloatingIslands;
import com.example.portal.PortalLinkingStorage;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class FloatingPortalBlock extends Block implements Portal {
	/**
	 * Holds the plane the portal sheet lies in; getShape maps every value other than Z to the X
	 * shape.
	 */
	public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);

	/**
	 * Each shape is a 4-pixel-thick full-height slab centred in the block: X_SHAPE spans all of X
	 * with z from 6 to 10, and Z_SHAPE spans all of Z with x from 6 to 10.
	 */
	protected static final VoxelShape X_SHAPE = Block.box(0.0, 0.0, 6.0, 16.0, 16.0, 10.0);
	protected static final VoxelShape Z_SHAPE = Block.box(6.0, 0.0, 0.0, 10.0, 16.0, 16.0);

	// Interior size of generated portals: 2 wide, 3 tall
	private static final int PORTAL_WIDTH = 2;
	private static final int PORTAL_HEIGHT = 3;
	// Horizontal search radius around the proportionate target position
	private static final int SEARCH_RADIUS = 128;

	public FloatingPortalBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return switch (state.getValue(AXIS)) {
			case Z -> Z_SHAPE;
			default -> X_SHAPE;
		};
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// An empty collision box lets entities move into the block, so entityInside can fire.
		return Shapes.empty();
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		Direction.Axis portalAxis = state.getValue(AXIS);

		// Only neighbours along the portal's own axis or above and below count as frame sides;
		// faces perpendicular to the sheet are ignored.
		if (direction.getAxis() == portalAxis || direction.getAxis() == Direction.Axis.Y) {
			if (!neighborState.is(Blocks.STONE) && neighborState.getBlock() != this) {
				// Turning to air updates the adjacent portal blocks, which then see air and clear
				// too, so one broken frame block removes the whole sheet.
				return Blocks.AIR.defaultBlockState();
			}
		}

		return state;
	}

	@Override
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean canTick) {
		if (entity.canUsePortal(false)) {
			// This only marks the entity; the teleport happens later through getPortalDestination
			// once getPortalTransitionTime has passed.
			entity.setAsInsidePortal(this, pos);
		}
	}

	@Override
	public int getPortalTransitionTime(ServerLevel level, Entity entity) {
		// Players wait for the Nether portal delay game rule, using the creative variant when
		// invulnerable; a non-Integer value counts as 0, and Math.max raises any result to at
		// least 1 tick. Other entities return 0.
		if (entity instanceof Player player) {
			Object value = level.getGameRules().get(player.getAbilities().invulnerable
				? GameRules.PLAYERS_NETHER_PORTAL_CREATIVE_DELAY
				: GameRules.PLAYERS_NETHER_PORTAL_DEFAULT_DELAY);
			return Math.max(1, value instanceof Integer i ? i : 0);
		}
		return 0;
	}

	@Override
	@Nullable
	public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
		BlockState sourceState = level.getBlockState(pos);
		// A source portal broken before the teleport tick cancels the trip.
		if (!(sourceState.getBlock() instanceof FloatingPortalBlock)) return null;
		Direction.Axis sourceAxis = sourceState.getValue(AXIS);

		ServerLevel targetLevel;
		double scale; // target/source position ratio: 10.0 or 0.1

		// Leaving the floating islands goes to the Overworld at 10x; any other dimension goes to
		// the floating islands at 0.1x. For example, Overworld x=1234 becomes round(123.4)=123,
		// and floating islands x=123 becomes 1230.
		if (level.dimension().equals(FloatingIslands.FLOATING_ISLANDS_KEY)) {
			// FI → Overworld: multiply by 10
			targetLevel = level.getServer().getLevel(Level.OVERWORLD);
			scale = 10.0;
		} else {
			// Overworld → FI: divide by 10
			targetLevel = level.getServer().getLevel(FloatingIslands.FLOATING_ISLANDS_KEY);
			scale = 0.1;
		}

		// getLevel returns null when the server has no level for the key, and then no trip
		// happens.
		if (targetLevel == null) return null;

		// Calculate the proportionate target position
		int targetX = (int)Math.round(pos.getX() * scale);
		int targetZ = (int)Math.round(pos.getZ() * scale);
		int targetY = pos.getY();

		// Load the target chunk so we can place blocks there
		targetLevel.getChunk(targetX >> 4, targetZ >> 4);

		// Find the base (bottom-left) of the source portal so we can search by proportion
		BlockPos sourceBase = findPortalBase(level, pos, sourceAxis);
		if (sourceBase == null) sourceBase = pos;

		// The link key is the source portal's base block plus its dimension, so every block of one
		// portal resolves to the same entry.
		PortalLinkingStorage linkStorage = PortalLinkingStorage.get(level);
		PortalLinkingStorage.DimensionalBlockPos linkedDest =
			linkStorage.getDestination(sourceBase, level.dimension());

		BlockPos teleportDest;

		if (linkedDest != null) {
			// Use the stored link
			BlockPos destPos = linkedDest.pos;
			// A stored link is used only while a portal block still stands at that position.
			if (targetLevel.getBlockState(destPos).getBlock() instanceof FloatingPortalBlock) {
				teleportDest = destPos;
			} else {
				// Linked portal has been broken — rebuild
				BlockPos newPortal = createDestinationPortal(targetLevel, targetX, targetY, targetZ, sourceAxis);
				if (newPortal != null) {
					linkStorage.createLink(sourceBase, level.dimension(), newPortal, targetLevel.dimension());
					teleportDest = newPortal;
				} else {
					teleportDest = destPos; // fallback to stored pos
				}
			}
		} else {
			// Search the ±128 range for an existing portal
			BlockPos existing = findExistingPortal(targetLevel, targetX, targetY, targetZ);
			if (existing != null) {
				teleportDest = existing;
				// Find the base of that portal and link to it
				BlockPos existingBase = findPortalBase(targetLevel, existing,
					targetLevel.getBlockState(existing).getValue(AXIS));
				if (existingBase == null) existingBase = existing;
				linkStorage.createLink(sourceBase, level.dimension(), existingBase, targetLevel.dimension());
			} else {
				// No portal found — create one at the proportionate location
				BlockPos newPortal = createDestinationPortal(targetLevel, targetX, targetY, targetZ, sourceAxis);
				if (newPortal != null) {
					linkStorage.createLink(sourceBase, level.dimension(), newPortal, targetLevel.dimension());
					teleportDest = newPortal;
				} else {
					// When nothing can be built, the entity lands on the raw scaled coordinates.
					teleportDest = new BlockPos(targetX, targetY, targetZ);
				}
			}
		}

		// The entity lands at the horizontal centre of the block, at its floor height. Velocity is
		// zeroed, facing is kept, and the empty set makes every coordinate absolute.
		Vec3 targetPos = new Vec3(teleportDest.getX() + 0.5, teleportDest.getY(), teleportDest.getZ() + 0.5);

		return new TeleportTransition(
			targetLevel,
			targetPos,
			Vec3.ZERO,
			entity.getYRot(),
			entity.getXRot(),
			Set.of(),
			TeleportTransition.PLAY_PORTAL_SOUND
		);
	}

	@Override
	public Portal.Transition getLocalTransition() {
		return Portal.Transition.CONFUSION;
	}

	// =========================================================================
	// Portal building helpers
	// =========================================================================

	/**
	 * Traverses from a known portal block to its bottom-left corner
	 * (moving west or north along the axis, then down).
	 */
	private static BlockPos findPortalBase(ServerLevel level, BlockPos portalPos, Direction.Axis axis) {
		// For X, "left" is west; for Z it is north. Each walk is capped at 21 steps and steps back
		// once it leaves the portal. For example, with a sheet at x 10–11 and y 65–67, starting
		// from (11,67) gives (10,65). A start that is not a portal block is returned unchanged.
		Direction left = axis == Direction.Axis.X ? Direction.WEST : Direction.NORTH;
		BlockPos.MutableBlockPos m = portalPos.mutable();
		for (int i = 0; i < 21; i++) {
			m.move(left);
			if (!(level.getBlockState(m).getBlock() instanceof FloatingPortalBlock)) {
				m.move(left.getOpposite());
				break;
			}
		}
		for (int i = 0; i < 21; i++) {
			m.move(Direction.DOWN);
			if (!(level.getBlockState(m).getBlock() instanceof FloatingPortalBlock)) {
				m.move(Direction.UP);
				break;
			}
		}
		return m.immutable();
	}

	/**
	 * Search the ±128 cube around (targetX, targetY, targetZ) for an existing portal.
	 * Returns the first FloatingPortalBlock found, or null.
	 */
	private static BlockPos findExistingPortal(ServerLevel level, int targetX, int targetY, int targetZ) {
		// Columns are visited across 257×257 positions, skipping those whose chunk is not loaded,
		// with 257 heights per column. The first hit in dx, then dz, then dy order wins, not the
		// nearest portal.
		for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
			for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
				int cx = (targetX + dx) >> 4;
				int cz = (targetZ + dz) >> 4;
				if (!level.getChunkSource().hasChunk(cx, cz)) continue;
				for (int dy = -SEARCH_RADIUS; dy <= SEARCH_RADIUS; dy++) {
					BlockPos pos = new BlockPos(targetX + dx, targetY + dy, targetZ + dz);
					if (level.getBlockState(pos).getBlock() instanceof FloatingPortalBlock) {
						return pos;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Scan the ±128 square around (targetX, targetZ) for a suitable build location,
	 * then place the portal. Returns the interior bottom-left block pos, or null
	 * if no space could be found.
	 */
	private static BlockPos createDestinationPortal(ServerLevel level, int targetX, int targetY, int targetZ, Direction.Axis axis) {
		// The frame extends from the build position toward east for X and south for Z, and that is
		// also the width direction.
		Direction forward = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
		int frameW = PORTAL_WIDTH + 2;   // 4
		int frameH = PORTAL_HEIGHT + 2;  // 5

		// Integer.MIN_VALUE marks that no build spot has been found yet.
		int buildY = Integer.MIN_VALUE;
		int buildX = -1, buildZ = -1;
		outer:
		for (BlockPos searchPos : BlockPos.betweenClosed(
			targetX - SEARCH_RADIUS, 0, targetZ - SEARCH_RADIUS,
			targetX + SEARCH_RADIUS, 0, targetZ + SEARCH_RADIUS)) {
			int sx = searchPos.getX();
			int sz = searchPos.getZ();
			if (!level.getChunkSource().hasChunk(sx >> 4, sz >> 4)) continue;
			// The MOTION_BLOCKING height is the first free Y above the column's top block, so
			// y=topY tests a floor made of that top block. Each column is tested at most 21
			// heights down, and the first column that fits is taken.
			int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, sx, sz);
			for (int y = topY; y >= Math.max(level.getMinY(), topY - 20); y--) {
				if (canPlacePortalAt(level, sx, y, sz, forward, frameW, frameH)) {
					buildX = sx; buildZ = sz; buildY = y;
					break outer;
				}
			}
		}

		if (buildY == Integer.MIN_VALUE) {
			// Second pass: search from inside the terrain for overhangs / floating structures
			outerBelow:
			for (BlockPos searchPos : BlockPos.betweenClosed(
				targetX - SEARCH_RADIUS, 0, targetZ - SEARCH_RADIUS,
				targetX + SEARCH_RADIUS, 0, targetZ + SEARCH_RADIUS)) {
				int sx = searchPos.getX();
				int sz = searchPos.getZ();
				if (!level.getChunkSource().hasChunk(sx >> 4, sz >> 4)) continue;
				int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, sx, sz);
				// Starting at topY-21 picks up just below the first pass's range, so the two
				// passes together can reach down to the world's minimum Y.
				for (int y = Math.min(topY - 21, level.getHeight() - 1); y >= level.getMinY(); y--) {
					if (canPlacePortalAt(level, sx, y, sz, forward, frameW, frameH)) {
						buildX = sx; buildZ = sz; buildY = y;
						break outerBelow;
					}
				}
			}
		}

		if (buildY == Integer.MIN_VALUE) {
			// Last resort: find ground at target and build on top
			if (level.getChunkSource().hasChunk(targetX >> 4, targetZ >> 4)) {
				int groundY = findGround(level, targetX, targetY, targetZ);
				if (groundY != Integer.MIN_VALUE) {
					return buildPortal(level, targetX, groundY + 1, targetZ, forward, axis, frameW, frameH);
				}
			}
			// Null here means the target chunk is not loaded or findGround found no block.
			return null;
		}

		return buildPortal(level, buildX, buildY, buildZ, forward, axis, frameW, frameH);
	}

	/**
	 * Checks a frame whose bottom-left corner is (x,y,z) and that spans frameW along forward and
	 * frameH upward, such as x..x+3 and y..y+4 for east. All frameW blocks at y-1 must be solid.
	 */
	private static boolean canPlacePortalAt(ServerLevel level, int x, int y, int z, Direction forward, int frameW, int frameH) {
		// Check solid floor below
		for (int w = 0; w < frameW; w++) {
			BlockPos bottom = new BlockPos(x, y - 1, z).relative(forward, w);
			if (!level.getBlockState(bottom).isSolid()) return false;
		}
		// Check interior + frame space is free (allow replacing existing portal blocks)
		for (int w = 0; w < frameW; w++) {
			for (int h = 0; h < frameH; h++) {
				BlockPos p = new BlockPos(x, y, z).relative(forward, w).above(h);
				BlockState s = level.getBlockState(p);
				boolean isFrame = w == 0 || w == frameW - 1 || h == 0 || h == frameH - 1;
				if (isFrame) {
					// Frame cells may already be stone, so existing stone is reused; interior
					// cells must be air or portal.
					if (!s.isAir() && !(s.getBlock() instanceof FloatingPortalBlock) && !s.is(Blocks.STONE)) return false;
				} else {
					if (!s.isAir() && !(s.getBlock() instanceof FloatingPortalBlock)) return false;
				}
			}
		}
		return true;
	}

	/** Places a stone frame with portal blocks inside. Returns the bottom-left interior block pos. */
	private static BlockPos buildPortal(ServerLevel level, int x, int y, int z, Direction forward, Direction.Axis axis, int frameW, int frameH) {
		// The base is the frame's bottom-left stone. Pillars are at w=0 and w=frameW-1, rows are
		// at h=0 and h=frameH-1, and each corner is set twice.
		BlockPos base = new BlockPos(x, y, z);
		int flags = Block.UPDATE_ALL;

		// Place stone frame
		BlockState frameState = Blocks.STONE.defaultBlockState();
		for (int h = 0; h < frameH; h++) {
			level.setBlock(base.above(h), frameState, flags);
			level.setBlock(base.relative(forward, frameW - 1).above(h), frameState, flags);
		}
		for (int w = 0; w < frameW; w++) {
			level.setBlock(base.relative(forward, w), frameState, flags);
			level.setBlock(base.above(frameH - 1).relative(forward, w), frameState, flags);
		}

		// Fill interior with portal blocks
		BlockState portalState = FloatingIslands.FLOATING_PORTAL.defaultBlockState().setValue(AXIS, axis);
		for (int h = 1; h <= PORTAL_HEIGHT; h++) {
			for (int w = 1; w <= PORTAL_WIDTH; w++) {
				level.setBlock(base.relative(forward, w).above(h), portalState, flags);
			}
		}

		// The returned interior bottom-left block is a portal block, so a stored link to it passes
		// the check in getPortalDestination, and findPortalBase returns it unchanged.
		return base.relative(forward, 1).above(1);
	}

	/** Scan downward from 10 below the heightmap top for the first non-air block. Returns Integer.MIN_VALUE if not found. */
	private static int findGround(ServerLevel level, int x, int targetY, int z) {
		int topY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
		// The scan starts 10 below the heightmap top, so it can return a block under the surface
		// rather than the surface itself.
		for (int y = Math.min(topY - 10, level.getHeight() - 1); y >= level.getMinY(); y--) {
			if (!level.getBlockState(new BlockPos(x, y, z)).isAir()) {
				return y;
			}
		}
		return Integer.MIN_VALUE;
	}
}
