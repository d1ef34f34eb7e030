/*
 * Static helpers for OpenGL ES 2.0 rendering: angle conversion, compiling shaders and linking them
 * into a program, reading raw resources as text (such as shader source), building direct
 * native-order buffers for vertex data, checking GL errors, and truncating floats to three
 * decimals. createProgram calls compileShader for each stage and calls checkGlError after each
 * attach, so a GL error there surfaces as a GLException. The GLES20 calls need a GL context
 * current on the calling thread.
 */
package jp.dalrezo.sdk.player;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import jp.dalrezo.sdk.Logger;

public class Utils
{
    /**
	 * ラジアン⇒ディグリー変換 
	 * @return degree
	 */
    public static float toDegrees( final float rad )
    {
        return (float) Math.toDegrees( rad );
    }
    
    /**
	 * ディグリー⇒ラジアン変換 
	 * @return rad
	 */
    public static float toRadians( final float degrees )
    {
        return (float) Math.toRadians( degrees );
    }

	/**
	 * glesver2 ShaderをコンパイルするときのHelper関数!
	 */
    static int compileShader( final int shaderType,
        final String source )
    {
        // glCreateShader returns 0 on failure, and 0 is also returned after a failed compile, once
        // the info log has been logged and the shader deleted; callers treat 0 as the error value.
        int shader = GLES20.glCreateShader( shaderType );
        if ( shader != 0 ) {
            // ソース登録
            GLES20.glShaderSource( shader, source );
            // コンパイル
            GLES20.glCompileShader( shader );
            int[] compiled = new int[1];
            GLES20.glGetShaderiv( shader, GLES20.GL_COMPILE_STATUS, compiled, 0 );
            if ( compiled[0] == 0 ) {
                Logger.error( "Could not compile shader " + shaderType + ":" );
                Logger.error( GLES20.glGetShaderInfoLog( shader ) );
                GLES20.glDeleteShader( shader );
                shader = 0;
            }
        }
        return shader;
    }

	/**
	 * glesver2 Programバイナリをコンパイルするときのヘルパー関数
	 */
    public static int createProgram( final String vertexSource,
        final String fragmentSource )
    {
        // Returns 0 if either compile or the link fails. The vertex shader is deleted when the
        // fragment shader fails. On success both shaders stay attached to the returned program.
        int vertexShader = compileShader( GLES20.GL_VERTEX_SHADER, vertexSource );
        if ( vertexShader == 0 ) {
            return 0;
        }
        
        int pixelShader = compileShader( GLES20.GL_FRAGMENT_SHADER, fragmentSource );
        if ( pixelShader == 0 ) {
            GLES20.glDeleteShader( vertexShader );
            return 0;
        }
        
        Logger.debug("Shader program compile finished.. ");

        int program = GLES20.glCreateProgram();
        if ( program != 0 ) {
            GLES20.glAttachShader( program, vertexShader );
            // checkGlError throws GLException, which propagates out of createProgram.
            checkGlError( "glAttachShader" );
            GLES20.glAttachShader( program, pixelShader );
            checkGlError( "glAttachShader" );
            Logger.debug("Shader program attached ");
            GLES20.glLinkProgram( program );
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv( program, GLES20.GL_LINK_STATUS, linkStatus, 0 );
            // When the link fails, the log is written, the program is deleted and 0 is returned.
            if ( linkStatus[0] != GLES20.GL_TRUE ) {
                Logger.error( "Could not link program: ");
                Logger.error( GLES20.glGetProgramInfoLog( program ) );
                GLES20.glDeleteProgram( program );
                program = 0;
            }
        }
        return program;
    }

	/**
	 * Resourceに組み込まれたShderファイルなどをStringで読み取るHelper関数
	 */
    public static String readRawResource( final Context context, final int resourceId )
    {
        // Appends "\n" after every line, so line endings are normalised and non-empty output ends
        // with a newline. On IOException a short toast is shown and whatever was read so far is
        // returned, possibly an empty string. The reader uses the platform default charset.
        StringBuilder body = new StringBuilder();
        final Resources resources = context.getResources();
        BufferedReader bufferedReader = null;
        try {
            try {
                final InputStream inputStream = resources.openRawResource( resourceId );
                bufferedReader = new BufferedReader( new InputStreamReader( inputStream ) );
                String nextLine;
                while ( ( nextLine = bufferedReader.readLine() ) != null ) {
                    body.append( nextLine + "\n" );
                }
            }
            finally {
                if (bufferedReader != null) {
                	bufferedReader.close();
                }
            }
        }
        catch ( final IOException e ) {
            Toast.makeText( context, "読み込み失敗", Toast.LENGTH_SHORT ).show();
        }
        return body.toString();
    }

	/**
	 * Floatを渡すと4倍のbyteBufferとしてFloatBufferを返す便利関数!
	 */
    public static final FloatBuffer createFloatBuffer( final float[] array )
    {
        // Uses 4 bytes per float, so 12 floats give 48 bytes. The buffer is direct and in native
        // byte order so GL can read it as a client-side array.
        final ByteBuffer buffer = ByteBuffer.allocateDirect( array.length * 4 );
        buffer.order( ByteOrder.nativeOrder() );

        final FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put( array );
        // put advanced the position to the end, so it is reset for GL to read from the first
        // element.
        floatBuffer.position( 0 );
        return floatBuffer;
    }

	/**
	 * shortを渡すと2倍のbyteBufferとしてShortBufferを返す便利関数!
	 */
    public static final ShortBuffer createShortBuffer( final short[] array )
    {
        // Uses 2 bytes per short, e.g. 6 indices give 12 bytes. The position is reset after put
        // for the same reason as in createFloatBuffer.
        final ByteBuffer buffer = ByteBuffer.allocateDirect( array.length * 2 );
        buffer.order( ByteOrder.nativeOrder() );

        final ShortBuffer shortBuffer = buffer.asShortBuffer();
        shortBuffer.put( array );
        shortBuffer.position( 0 );
        return shortBuffer;
    }
    
    /**
	 * glES20のエラーチェック用
	 */
    public static void checkGlError( String op )
    {
        // glGetError returns one pending error flag per call, so only the first pending error is
        // reported and thrown.
        final int error = GLES20.glGetError();
        if ( error != GLES20.GL_NO_ERROR ) {
            Logger.error( op + ": glError " + error );
            throw new GLException( error, op + ": glError " + error );
        }
    }
    
    /**
     * 小数点以下3桁に切り捨て
     */
    public static float truncateToThousandth(final float input ) {
        // Truncates toward zero at three decimals: 1.23456 becomes 1234.56, floor gives 1234,
        // result 1.234. For -1.23456 it becomes -1234.56, ceil gives -1234, result -1.234.
        double temp = input * 1000;
        return (float) ((temp < 0 ? Math.ceil(temp) : Math.floor(temp))/1000);
    }
}
