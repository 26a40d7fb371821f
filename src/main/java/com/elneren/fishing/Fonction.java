/*
 * Static helpers for the app's on-device image store: one turns a bitmap upright from its EXIF
 * orientation code, one creates six working folders, and the rest build File paths inside them
 * without touching the disk. Every path helper picks its root by Android version. From Android 10
 * it climbs one level up from the app's external files directory, into the app's own external data
 * folder. Older versions build a path of the same shape from the external storage root.
 * creerdossier should run before files are written into those folders.
 */
package com.elneren.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class Fonction {
	/**
	 * angle is an ExifInterface orientation code, not degrees: ROTATE_90 is 6, so passing 90 falls
	 * to default and returns the bitmap untouched. After a rotation or flip the source is recycled
	 * and the new bitmap returned, so the caller must stop using source. On OutOfMemoryError it
	 * returns null and source stays valid.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int angle) {
	    
		Matrix matrix = new Matrix();
		switch (angle) {
		case ExifInterface.ORIENTATION_NORMAL: 
			return source;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			matrix.setScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.setRotate(180 );
			break;
		// For the mirrored codes the rotation is set first and postScale then mirrors the rotated
		// result left to right; FLIP_HORIZONTAL needs only the mirror.
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			matrix.setRotate(180);
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			matrix.setRotate(90 );
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.setRotate(90 );
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			matrix.setRotate(-90 );
			matrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.setRotate(-90 );
			break;
		default:
			return source;
		}
		
		try {
			// The final true turns on filtering while the matrix is applied.
			Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			// Recycled only after the new bitmap exists, so a failed allocation leaves the
			// caller's bitmap usable.
			source.recycle();
			return bmRotated;
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Creates each folder only when missing and ignores what mkdir returns, so a failed creation
	 * shows up later, when a file is written there.
	 */
	public static void creerdossier(Context actx)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		// Mon code Android 10
			File newFolder = new File(actx.getExternalFilesDir(null), "../images/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
	        newFolder = new File(actx.getExternalFilesDir(null), "../thumbs/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
	        newFolder = new File(actx.getExternalFilesDir(null), "../imagetemptchat/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
	        newFolder = new File(actx.getExternalFilesDir(null), "../imagetempvoir/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
	        newFolder = new File(actx.getExternalFilesDir(null), "../sauvegarde/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
	        newFolder = new File(actx.getExternalFilesDir(null), "../menutemp/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdir();
	        }
		} else {
			// Here the whole chain of folders may be missing, hence mkdirs.
			File newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
	        newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
	        newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
	        newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
	        newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/sauvegarde/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
	        newFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/menutemp/");
	        if(!newFolder.exists()) 
	        {
	        newFolder.mkdirs();
	        }
		}
	}

/**
 * Only a path is built, and whether the file exists is left to the caller: id 42 gives
 * images/42.jpg.
 */
public static File recupf1(Context actx, int idphoto) 
{

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../images/"+idphoto+".jpg");
        } else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/"+idphoto+".jpg");
    		}
}

/**
 * Same naming under thumbs, so a picture and its thumbnail share the id: 42 gives thumbs/42.jpg.
 */
public static File recupf1t(Context actx, int idphoto) {
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../thumbs/"+idphoto+".jpg");
        } else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/"+idphoto+".jpg");
    		}

	}

/**
 * String-id twin of recupf1; the id is pasted in as given, so "42" names the same file as the int
 * 42.
 */
public static File recupf1s(Context actx, String idphoto) {
		
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	// Mon code Android 10
		return new File(actx.getExternalFilesDir(null), "../images/"+idphoto+".jpg");
}  else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/"+idphoto+".jpg");
		}
	}

public static File recupf1ts(Context actx, String idphoto) {
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../thumbs/"+idphoto+".jpg");
        } else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/"+idphoto+".jpg");
    		}

	}


/**
 * Returns the folder itself rather than one file within it.
 */
public static File recupd(Context actx)
{
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../images/");
        	} else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/images/");
    		}
	
}

public static File recupdt(Context actx)
{
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
		{
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../thumbs/");
		} 
		else 
		{
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/thumbs/");
		}
	
}

/**
 * Files in menutemp are named by id plus .jpg, like the image store.
 */
public static File recupfmenu(Context actx, int idphoto) {
	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Mon code Android 10
				return new File(actx.getExternalFilesDir(null), "../menutemp/"+idphoto+".jpg");
        } else {
        	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/menutemp/"+idphoto+".jpg");
    		}
}

public static File recupfmenu2(Context actx, String idphoto) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		// Mon code Android 10
			return new File(actx.getExternalFilesDir(null), "../menutemp/"+idphoto+".jpg");
}  else {
	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/menutemp/"+idphoto+".jpg");
}
}

public static File recupfmenuc(Context actx) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		// Mon code Android 10
			return new File(actx.getExternalFilesDir(null), "../menutemp/");
}  else {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/menutemp/");
	}
}

public static File recupmenutchat(Context actx) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		// Mon code Android 10
			return new File(actx.getExternalFilesDir(null), "../imagetemptchat/");
}  else {
	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/");
}
}

public static File recupmenutvoir(Context actx) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
		// Mon code Android 10
			return new File(actx.getExternalFilesDir(null), "../imagetempvoir/");
}  else {
	return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/");
}
}

/**
 * Unlike recupftchat, this appends no extension, so idphoto must carry one if the file has it:
 * "a.jpg" here and "a" in recupftchat name the same file.
 */
public static File recuptchat(Context actx, String idphoto) {
	
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	// Mon code Android 10
		return new File(actx.getExternalFilesDir(null), "../imagetemptchat/"+idphoto);
	}  else {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/"+idphoto);
	}
}

public static File recupfvoir(Context actx, String idphoto) {
	
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	// Mon code Android 10
		return new File(actx.getExternalFilesDir(null), "../imagetempvoir/"+idphoto+".jpg");
	}  else {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/"+idphoto+".jpg");
	}
}

/**
 * Same rule as recuptchat, for imagetempvoir: the name is used as given, while recupfvoir adds
 * .jpg.
 */
public static File recupvoir(Context actx, String idphoto) {
	
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	// Mon code Android 10
		return new File(actx.getExternalFilesDir(null), "../imagetempvoir/"+idphoto);
	}  else {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetempvoir/"+idphoto);
	}
}

public static File recupftchat(Context actx, String idphoto) {
	
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	// Mon code Android 10
		return new File(actx.getExternalFilesDir(null), "../imagetemptchat/"+idphoto+".jpg");
	}  else {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.elneren.fishing/imagetemptchat/"+idphoto+".jpg");
	}
}

}
